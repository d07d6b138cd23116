{
 "list": [
  {
   "japanese": "趣味は何ですか",
   "chinese": "你的爱好是什么",
   "url": "http://www.service.example/oral/18_1.mp3"
  },
  {
   "japanese": "音楽が好きです",
   "chinese": "我喜欢音乐",
   "url": "http://www.service.example/oral/18_2.mp3"
  },
  {
   "japanese": "週末は映画を見ます",
   "chinese": "周末看电影",
   "url": "http://www.service.example/oral/18_3.mp3"
  }
 ]
}