{
 "list": [
  {
   "japanese": "はじめまして",
   "chinese": "初次见面",
   "url": "http://www.service.example/oral/4_1.mp3"
  },
  {
   "japanese": "王と申します",
   "chinese": "我姓王",
   "url": "http://www.service.example/oral/4_2.mp3"
  },
  {
   "japanese": "よろしくお願いします",
   "chinese": "请多关照",
   "url": "http://www.service.example/oral/4_3.mp3"
  }
 ]
}