{
 "list": [
  {
   "japanese": "いいですよ",
   "chinese": "好的",
   "url": "http://www.service.example/oral/23_1.mp3"
  },
  {
   "japanese": "賛成です",
   "chinese": "我赞成",
   "url": "http://www.service.example/oral/23_2.mp3"
  },
  {
   "japanese": "その通りです",
   "chinese": "正是如此",
   "url": "http://www.service.example/oral/23_3.mp3"
  }
 ]
}